package ZaldaBex;

/**
 * The nested record of SessionSettings field 4.
 */
public class SettingsBlock extends BinaryRecord {
}
