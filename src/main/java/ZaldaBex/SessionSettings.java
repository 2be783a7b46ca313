/*
 * Reads and writes numbered fields of a BinaryRecord through typed accessors, wrapping field 4 as
 * a nested SettingsBlock. The constructor presets field 3, field 5 and the record flags. Only
 * field 2 has a presence check.
 */
package ZaldaBex;

class SessionSettings extends BinaryRecord {

  public long getLongOne() { return decodeLong(getField(1), 0L); }

  public long getLongTwo() { return decodeLong(getField(2), 0L); }

  public boolean isEnabledThree() { return decodeBoolean(getField(3), false); }

  public SettingsBlock getSettingsFour() { SettingsBlock e = new SettingsBlock();
    e.setBytes(getField(4));
    return e; }

  public boolean hasFlagTwo() { return hasField(2); }

  public void setFlagZero(boolean val) { setField(encodeBoolean(val), 0); }

  public void setLongOne(long val) { setField(encodeLong(val), 1); }

  public void setEnabledThree(boolean val) { setField(encodeBoolean(val), 3); }

  public void setSettingsFour(SettingsBlock val) { setNested(val, 4); }

  public void setFlagFive(boolean val) { setField(encodeBoolean(val), 5); }

  public SessionSettings() {
    setEnabledThree(toBoolean(21L));
    setFlags(192);
    setFlagFive(true);
  }

}
