package ZaldaBex;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

/**
 * This class contains the description of a column.
 */
public class ColumnDescriptor implements AttributeProvider
{
	/**
	 * Constructor.
	 *
	 * @param fieldName The name of the column that is represented by this ColumnDescriptor.
	 * @param sourceField The column in the datastore this field is mapped to.
	 */
	public ColumnDescriptor(String fieldName, String sourceField)
	{
		// The 21 arguments reach the constructor that sets size to 0. Here VARCHAR becomes dataType and
		// 2000 becomes decimalDigits. Radix and nullable are 0, only flags four and five are set,
		// and sourceField is not kept.
		this(-1, "", "", "", "", fieldName, sourceField, Types.VARCHAR, 2000, 0, 0, false, false, false, true, true, false, false, null, null, null); 
	}

	/**
	 * Constructor.
	 *
	 * @param fieldName The name of the column that is represented by this ColumnDescriptor.
	 * @param dataType The data type of the column.
	 * @param specialData Additional numeric data of the column.
	 */
	public ColumnDescriptor(String fieldName, int dataType, int specialData)
	{
		// specialData becomes decimalDigits and size stays 0, except that a binary type then gets
		// size 1.
		this(-1, "", "", "", "", fieldName, null, dataType, specialData, 0, 0, false, false, false, true, true, false, false, null, null, null); 
	}

	/**
	 * Constructor.
	 *
	 * @param ordinal The order this column appears in a result set.
	 * @param tableName The table name this column belongs to.
	 * @param schemaName The second name passed on to the full constructor.
	 * @param fieldName The name of the column that is represented by this ColumnDescriptor.
	 * @param sourceField The column in the datastore this field is mapped to.
	 * @param dataType The data type of the column.
	 * @param specialData Additional numeric data of the column.
	 */
	public ColumnDescriptor(int ordinal, String tableName, String schemaName, String fieldName, String sourceField, int dataType, int specialData)
	{
		// specialData lands in decimalDigits and size is 0. The ordinal is kept and the catalog is
		// empty.
		this(ordinal, "", "", tableName, schemaName, fieldName, sourceField, dataType, specialData, 0, 0, false, false, false, true, true, false, false, null, null, null);
	}

	/**
	 * Constructor.
	 *
	 * @param tableName The table name containing the column being described.
	 * @param schemaName The second name passed on to the full constructor.
	 * @param fieldName The column name being described.
	 * @param sourceField The column in the datastore this field is mapped to.
	 * @param dataType The data type of the column.
	 * @param specialData Additional numeric data of the column.
	 */
	public ColumnDescriptor(String tableName, String schemaName, String fieldName, String sourceField, int dataType, int specialData)
	{
		this(-1, "", "", tableName, schemaName, fieldName, sourceField, dataType, specialData, 0, 0, false, false, false, true, true, false, false, null, null, null);
	}

	/**
	 * Constructor that copies another column descriptor with a new ordinal.
	 */
	public ColumnDescriptor(int ordinal, ColumnDescriptor cd)
	{
		// Keeps the size, flags, remarks, collation and attribute list of cd; only the ordinal
		// changes. cd must not be null.
		this(ordinal, cd.catalogName, cd.schemaName, cd.tableName, null, cd.columnName,
			 null, cd.dataType, cd.size, cd.decimalDigits, cd.radix, cd.nullable, cd.flags,
			 cd.remarks, cd.collation, cd.attributes);
	}

	/**
	 * Constructor.
	 *
	 * @param ordinal The order this column appears in a result set.
	 * @param catalogName The catalog name containing the column being described.
	 * @param schemaName The schema name containing the column being described.
	 * @param tableName The table name containing the column being described, also used as the source table name.
	 * @param columnName The column name being described, also used as the source column name.
	 * @param dataType The data type of the column.
	 * @param decimalDigits The decimal digits of the column.
	 * @param radix The radix of the column.
	 * @param nullable The nullable setting for the column.
	 * @param remarks Comments about the column.
	 * @param collation The collation setting of the column.
	 * @param attribs An arbitrary list of attributes specified for the ColumnDescriptor.
	 */
	public ColumnDescriptor(int ordinal, String catalogName, String schemaName, String tableName,
		String columnName, int dataType, int decimalDigits, int radix, int nullable,
		boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7,
		String remarks, String collation, Hashtable attribs)
	{
		// The table and column names are passed again as source names, which the final constructor
		// drops.
		this(ordinal, catalogName, schemaName, tableName, tableName, columnName, columnName,
			 dataType, decimalDigits, radix, nullable, flag1, flag2, flag3, flag4, flag5, flag6, flag7,
			 remarks, collation, attribs);
	}

	/**
	 * Constructor. The size is set to 0.
	 *
	 * @param ordinal The order this column appears in a result set.
	 * @param catalogName The catalog name containing the column being described.
	 * @param schemaName The schema name containing the column being described.
	 * @param tableName The table name containing the column being described.
	 * @param sourceTableName The table name in the datastore this column is mapped to.
	 * @param columnName The column name being described.
	 * @param sourceColumnName The column in the datastore this field is mapped to.
	 * @param dataType The data type of the column.
	 * @param decimalDigits The decimal digits of the column.
	 * @param radix The radix of the column.
	 * @param nullable The nullable setting for the column.
	 * @param remarks Comments about the column.
	 * @param collation The collation setting of the column.
	 * @param attribs An arbitrary list of attributes specified for the ColumnDescriptor.
	 */
	public ColumnDescriptor(int ordinal, String catalogName, String schemaName, String tableName, String sourceTableName,
		String columnName, String sourceColumnName, int dataType, int decimalDigits, int radix, int nullable,
		boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7,
		String remarks, String collation, Hashtable attribs)
	{
		// A size of 0 means binary types get size 1 in the final constructor and other types keep
		// 0.
		this(ordinal, catalogName, schemaName, tableName, sourceTableName, columnName, sourceColumnName,
			 dataType, 0, decimalDigits, radix, nullable, flag1, flag2, flag3, flag4, flag5, flag6, flag7,
			 remarks, collation, attribs);
	}

	/**
	 * Constructor.
	 *
	 * @param ordinal The order this column appears in a result set.
	 * @param catalogName The catalog name containing the column being described.
	 * @param schemaName The schema name containing the column being described.
	 * @param tableName The table name containing the column being described.
	 * @param sourceTableName The table name in the datastore this column is mapped to.
	 * @param columnName The column name being described.
	 * @param sourceColumnName The column in the datastore this field is mapped to.
	 * @param dataType The data type of the column.
	 * @param size The size, if it is a fixed width column, of the column.
	 * @param decimalDigits The decimal digits of the column.
	 * @param radix The radix of the column.
	 * @param nullable The nullable setting for the column.
	 * @param remarks Comments about the column.
	 * @param collation The collation setting of the column.
	 * @param attribs An arbitrary list of attributes specified for the ColumnDescriptor.
	 */
	public ColumnDescriptor(int ordinal, String catalogName, String schemaName, String tableName, String sourceTableName,
		String columnName, String sourceColumnName, int dataType, int size, int decimalDigits,
		int radix, int nullable, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5,
		boolean flag6, boolean flag7,	String remarks, String collation, Hashtable attribs)
	{
	    // The seven flags are packed into one byte, and the Hashtable of attributes is converted
	    // to the stored list form.
	    this(ordinal, catalogName, schemaName, tableName, sourceTableName, columnName, sourceColumnName,
	         dataType, size, decimalDigits, radix, nullable, ColumnAttributes.packFlags(flag1, flag2, flag3, flag4, flag5,
		     flag6, flag7), remarks, collation, ColumnAttributes.toList(null, attribs));
    }

	/**
	 * Constructor taking the attributes as a list.
	 */
	public ColumnDescriptor(int ordinal, String catalogName, String schemaName, String tableName,
		String columnName, int dataType, int size, int decimalDigits, int radix, int nullable,
		boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7,
		String remarks, String collation, List<String> attribs)
	{
	    // The list of attributes is stored as given, and the source names are null.
	    this(ordinal, catalogName, schemaName, tableName, null, columnName, null, dataType, size,
		     decimalDigits, radix, nullable, ColumnAttributes.packFlags(flag1, flag2, flag3, flag4, flag5, flag6, flag7),
		     remarks, collation, attribs);
    }

	/**
	 * This is a protected constructor to allow the static copy methods to create a new instance.
	 * The source table and column names are not stored.
	 */
	protected ColumnDescriptor(int ordinal, String catalogName, String schemaName, String tableName,
		String sourceTableName, String columnName, String sourceColumnName, int dataType, int size, int decimalDigits,
		int radix, int nullable, byte flags, String remarks, String collation, List<String> attribs)
	{
		// Every field is final, so an instance never changes after construction except through its
		// attribute list.
		this.ordinal = ordinal;
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.columnName = columnName;
		this.dataType = dataType;

		// If the data type is binary and no size is given, then treat the size as 1.
		if (((this.dataType == Types.BINARY) || (this.dataType == Types.VARBINARY)) && (size == 0))
			this.size = 1;

		else
			this.size = size;

		this.decimalDigits = decimalDigits;
		this.radix = radix;
		this.nullable = nullable;
		this.flags = flags;
		this.remarks = remarks;
		this.collation = collation;
		this.attributes = attribs;
	}

	/**
	 * This returns a new column descriptor with the given values and the attributes of the passed in one.
	 *
	 * @param cd The column descriptor instance whose attributes are used.
	 * @param ordinal The order this column appears in a result set.
	 * @param catalogName The catalog name containing the column being described.
	 * @param schemaName The schema name containing the column being described.
	 * @param tableName The table name containing the column being described.
	 * @param sourceTableName The table name in the datastore this column is mapped to.
	 * @param columnName The column name being described.
	 * @param sourceColumnName The column in the datastore this field is mapped to.
	 * @param dataType The data type of the column.
	 * @param size The size, if it is a fixed width column, of the column.
	 * @param decimalDigits The decimal digits of the column.
	 * @param radix The radix of the column.
	 * @param nullable The nullable setting for the column.
	 * @param remarks Comments about the column.
	 * @param collation The collation setting of the column.
	 */
	public static ColumnDescriptor copyWith(ColumnDescriptor cd, int ordinal, String catalogName,
		String schemaName, String tableName, String sourceTableName, String columnName, String sourceColumnName,
		int dataType, int size, int decimalDigits, int radix, int nullable, boolean flag1,
		boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7,
	    String remarks, String collation)
	{
	    // Takes every value from the arguments except the attributes, which are cd's own list.
	    return (new ColumnDescriptor(ordinal, catalogName, schemaName, tableName, sourceTableName, columnName,
	        sourceColumnName, dataType, size, decimalDigits, radix, nullable, ColumnAttributes.packFlags(flag1, flag2, flag3, flag4,
	        flag5, flag6, flag7), remarks, collation, cd.attributes));
    }

	/**
	 * This returns a new column descriptor based on a normalization of the passed in column descriptor.
	 *
	 * @param cd The column descriptor instance to base this new instance on.
	 * @param normalizeOptions The normalization options to apply to the column descriptor.
	 */
	public static ColumnDescriptor copyNormalized(ColumnDescriptor cd, int normalizeOptions)
	{
		// A null cd gives null, and options 0 give a plain copy.
		if (cd == null)
			return (null);

		if (normalizeOptions == 0)
			return (cd.copy());

		String c = null;
		String s = null;
		String t = null;
		String f = null;

		// Without option 1 the names are not kept.
		if ((normalizeOptions & 1) > 0)
		{
			c  = cd.getCatalogName();

	        s  = cd.getSchemaName();

	        t  = cd.getTableName();

	        f  = cd.getColumnName();

	        // toUpperCase() uses the JVM default locale, so the normalized names can differ
	        // between locales.
	        if (c != null)
	        	c = c.toUpperCase();

			if (s != null)
	        	s = s.toUpperCase();

			if (t != null)
	        	t = t.toUpperCase();

			if (f != null)
	        	f = f.toUpperCase();
		}

        // Without option bit 1 all four names are null. Source names are always null, and the
        // other values come from cd unchanged.
        return (new ColumnDescriptor(cd.ordinal, c, s, t, null, f, null, cd.dataType, cd.size,
			cd.decimalDigits, cd.radix, cd.nullable, cd.flags, cd.remarks, cd.collation, cd.attributes));
	}

	/**
	 * This returns the order that this column appears in the result set that this column set belongs to.
	 *
	 * @return A integer containing the order that this column appears in the results.
	 */
	public int getOrdinal()
	{
		return (ordinal);
	}

	/**
	 * This returns the catalog name of the column that this column descriptor represents.
	 *
	 * @return A string containing the catalog name that this column belongs to.
	 */
	public String getCatalogName()
	{
		return (catalogName);
	}

	/**
	 * This returns the schema name of the column that this column descriptor represents.
	 *
	 * @return A string containing the schema name that this column belongs to.
	 */
	public String getSchemaName()
	{
		return (schemaName);
	}

	/**
	 * This returns the name of the table that this column belongs to.
	 *
	 * @return A string containing the name of the table that this column belongs to.
	 */
	public String getTableName()
	{
		return (tableName);
	}

	/**
	 * The source name is not stored.
	 *
	 * @return Always null.
	 */
	public String getSourceName()
	{
	    return (null);
	}

	/**
	 * This returns the name of the column that this column descriptor represents.
	 *
	 * @return A string containing the name of the column that is represented by this instance.
	 */
	public String getColumnName()
	{
		return (columnName);
	}

	/**
	 * The default value is not stored.
	 *
	 * @return Always null.
	 */
	public String getDefaultValue()
	{
		return (null);
	}
	
	/**
	 * This returns the data type of the column that this column descriptor represents.
	 *
	 * @return An integer containing the data type of the column that is represented by this instance.
	 */
	public int getDataType()
	{
		return (dataType);
	}

	/**
	 * This returns the size length of the column that this column descriptor represents.
	 *
	 * @return A integer containing the size of the column that is represented by this instance.
	 */
	public int getSize()
	{
		return (size);
	}

	/**
	 * This returns the decimal digits of the column that this column descriptor represents.
	 *
	 * @return A integer containing the decimalDigits of the column that is represented by this instance.
	 */
	public int getDecimalDigits()
	{
		return (decimalDigits);
	}

	/**
	 * This returns the radix of the column that this column descriptor represents.
	 *
	 * @return A integer containing the radix of the column that is represented by this instance.
	 */
	public int getRadix()
	{
		return (radix);
	}

	/**
	 * This returns the nullable of the column that this column descriptor represents.
	 *
	 * @return A integer containing the nullable setting of the column.
	 */
	public int getNullable()
	{
		return (nullable);
	}

	/**
	 * This returns the system data type name of the column that this column descriptor represents.
	 *
	 * @return The "SystemDataType" attribute, or null if there are no attributes.
	 */
	public String getSystemDataTypeName()
	{
		// With no attributes this returns null without calling ColumnAttributes.
		if (attributes != null)
		    return (getAttribute("SystemDataType"));

        return (null);
	}

	/**
	 * This returns the flag # 6 of the column that this column descriptor represents.
	 *
	 * @return A boolean containing flag # 6 of the column that is represented by this instance.
	 */
	public boolean hasFlagSix()
	{
		// Flags one to seven are bits 0x01 to 0x40. Bit 0x80 is never read.
		return ((flags & 0x20) != 0);
	}

	/**
	 * This returns the flag # 7 of the column that this column descriptor represents.
	 *
	 * @return A boolean containing flag # 7 of the column that is represented by this instance.
	 */
	public boolean hasFlagSeven()
	{
		return ((flags & 0x40) != 0);
	}

	/**
	 * This returns the flag # 1 of the column that this column descriptor represents.
	 *
	 * @return A boolean containing flag #1 of the column that is represented by this instance.
	 */
	public boolean hasFlagOne()
	{
		return ((flags & 1) != 0);
	}

	/**
	 * This returns the flag # 2 of the column that this column descriptor represents.
	 *
	 * @return A boolean containing flag #2 of the column that is represented by this instance.
	 */
	public boolean hasFlagTwo()
	{
		return ((flags & 2) != 0);
	}

	/**
	 * This returns the flag # 3 of the column that this column descriptor represents.
	 *
	 * @return A boolean containing flag #3 of the column that is represented by this instance.
	 */
	public boolean hasFlagThree()
	{
		return ((flags & 4) != 0);
	}

	/**
	 * This returns the flag # 4 of the column that this column descriptor represents.
	 *
	 * @return A boolean containing flag #4 of the column that is represented by this instance.
	 */
	public boolean hasFlagFour()
	{
		return ((flags & 8) != 0);
	}

	/**
	 * This returns the flag # 5 of the column that this column descriptor represents.
	 *
	 * @return A boolean containing flag #5 of the column that is represented by this instance.
	 */
	public boolean hasFlagFive()
	{
		return ((flags & 0x10) != 0);
	}

	/**
	 * This returns the remarks of the column that this column descriptor represents.
	 *
	 * @return A string containing the remarks or comments about the column that is represented by this instance.
	 */
	public String getRemarks()
	{
		return (remarks);
	}

	/**
	 * This returns the collation of the column that this column descriptor represents.
	 *
	 * @return A string containing the collation of the column that is represented by this instance.
	 */
	public String getCollation()
	{
		return (collation);
	}

	/**
	 * This returns a column descriptor attribute.
	 *
	 * @param attribName The name of the attribute to return.
	 *
	 * @return The attribute or null if it isn't found.
	 */
	@Override
	public String getAttribute(String attribName)
	{
	    return (ColumnAttributes.getAttribute(attributes, attribName));
	}

	/**
	 * This returns all of the attribute names.
	 *
	 * @return An array containing all of the attribute names.
	 */
	@Override
	public String[] getAttributeNames()
	{
	    return (ColumnAttributes.getNames(attributes));
    }
	
	/**
	 * This copies the column descriptor.
	 *
	 * @return A new instance with the same values.
	 */
	public ColumnDescriptor copy()
	{
	    // The copy gets the same attribute list object, not a new list, so copy(), copyWith,
	    // copyNormalized and the ordinal constructor all share attributes with their source.
	    return (new ColumnDescriptor(ordinal, catalogName, schemaName, tableName, null, columnName,
			null, dataType, size, decimalDigits, radix, nullable, flags, remarks, collation, attributes));
	}

	/**
	 * This returns the list of attributes used by the column descriptors.
	 *
	 * @return A list of attributes used by the column descriptors.
	 */
	List<String> getAttributeList()
	{
		// Returns the stored list itself. A change to it shows in every descriptor sharing that
		// list.
		return (attributes);
	}

	/**
	 * This clones all of the content of this class.
	 *
	 * @return A copy of this instance.
	 */
	@Override
	public Object clone()
		throws CloneNotSupportedException
	{
	    // Object.clone is never called, so CloneNotSupportedException is never thrown here. The
	    // result is always a plain ColumnDescriptor, even for a subclass.
	    return (copy());
	}

	/**
	 * This stores the catalog name of the table that contains the column described by this class.
	 */
	protected final String catalogName;

	/**
	 * This stores the data type of the column described by this class.
	 */
	protected final int dataType;

	/**
	 * This stores the size length of the column described by this class.
	 */
	protected final int size;

	/**
	 * This stores the decimal digits of the column described by this class.
	 */
	protected final int decimalDigits;

	/**
	 * This stores the radix of the column described by this class.
	 */
	protected final int radix;

	/**
	 * This stores the nullable of the column described by this class.
	 */
	protected final int nullable;

	/**
	 * This stores the flags of the column described by this class.
	 */
	protected final byte flags;

	/**
	 * This stores the remarks of the column described by this class.
	 */
	protected final String remarks;

	/**
	 * This stores the collation used by the column described by this class.
	 */
	protected final String collation;

    /**
     * This stores the schema name of the column that the instance represents.
     */
    protected final String schemaName;

    /**
     * This stores the table name of the column that the instance represents.
     */
    protected final String tableName;

    /**
     * This stores the column name of the column that the instance represents.
     */
    protected final String columnName;

    /**
     * This stores the order this column appears in a result set.
     */
    protected final int ordinal;

    /**
     * This stores the attributes for the column descriptor.
     */
    protected final List<String> attributes;
}
