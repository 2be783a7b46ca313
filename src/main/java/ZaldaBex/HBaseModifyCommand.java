package ZaldaBex;

import java.sql.Types;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements all mutating (insert, update, delete) logic for the HBase driver.
 */
public class HBaseModifyCommand extends CommandBase implements ResultHandler, CommandHandler
{
	/**
	 * This method returns a description of this command.
	 *
	 * @return An empty string.
	 */
	@Override
	public String getDescription()
	{
		return "";
	}

	/**
	 * This method executes the insert, update or delete command.
	 *
	 * @param request The request that contains the SQL statement to execute.
	 */
	@Override
	public void execute(CommandRequest request)
		throws EngineException
    {
		initialize(request);

		SqlStatement stmt = query.getStatement();
		TableName table = stmt.getTable();
		boolean reload = false;
		ColumnDescriptor[] schema = null;
		ColumnSet columns = null;
		String tableName = null;

        try
        {
        	// If the schema cannot be loaded, only strict statements fail. Otherwise columns stays
        	// null, every field is treated as an unknown column, and tableName falls back to the
        	// name in the statement.
        	schema = connection.getColumns(table.getCatalog(), table.getSchema(), table.getName());
			columns = new ColumnSet(schema);
			tableName = columns.getTableName(0);
        }

        catch (Exception ex)
        {
	        if (stmt.isStrict())
				throw new DriverException(ExceptionUtil.getMessage(ex));
        }

        if (StringUtil.isNullOrEmpty(tableName))
			tableName = table.getName();

		command.addValue("tablename", tableName);

    	// Insert:
    	if (query.getOperation() == Operation.INSERT)
    	{
    		command.setValue("operation", "INSERT");
			// For insert and update this rowkey is a placeholder. The real keys travel in the JSON
			// paths built by populateRequestRow.
			command.setValue("rowkey", "fake-row-key");
			FieldList<Field> values = null;

			BulkSource s;

			if (query.getInsert() != null)
				s = query.getInsert().getBulkSource();
			else
				s = query.getUpsert().getBulkSource();

			if (s != null)
			{
				try
				{
					resultKeys = new Vector<String>();
					Record[] rows = connection.getTempTables().getRows(s.getTempTableName());

					for (int r = 0; r < rows.length; r++)
					{
						values = new FieldList<Field>();

						for (String column : s.getColumnNames())
						{
							values.add(new FieldValue(column, new NamedExpression(column, new Literal(LiteralType.STRING, rows[r].getValue(column)))));

							if (column.equalsIgnoreCase(HBaseSchema.ROW_KEY))
							{
								// resultKeys keeps one entry per bulk row index r. The first
								// RowKey column in a row adds it, and a later match in the same
								// row, compared case-insensitively, overwrites it.
								if (resultKeys.size() == r)
									resultKeys.add(rows[r].getValue(column));
								else
									resultKeys.set(r, rows[r].getValue(column));
							}
						}

						// true => validate that the row doesn't already exist.
						boolean altered = populateRequestRow(command, values, columns, true, r);

						// reload stays true once any row has introduced an unknown column.
						if (!reload)
							reload = altered;
					}
				}

				catch (Exception cause)
				{
					// Any failure, including validation errors from building rows, is rethrown
					// with only its message.
					throw new EngineException("", cause.getMessage());
				}
			}

			else
			{
				// true => validate that the row doesn't already exist.
				boolean altered = populateRequest(command, query.getInsert().getValues(), columns, true);

				if (!reload)
					reload = altered;
			}

    		ModifyAction modifyAction = new ModifyAction();
			// One engine run sends every row, since all rows were already appended to command
			// under their own row index.
			engine.run(modifyAction, command, this);

			if (resultKeys != null && resultKeys.size() > 0)
				setLastResultInfo(resultKeys);
    	}

    	else if ((query.getOperation() == Operation.UPDATE) || (query.getOperation() == Operation.UPSERT))
    	{
			BulkSource s;
			FieldList<Field> values = null;

    		if (query.getOperation() == Operation.UPSERT)
				s = query.getUpsert().getBulkSource();
			else
    			s = query.getUpdate().getBulkSource();

    		// Upserts go out with the same "UPDATE" operation. checkRowExists rejects an existing
    		// row only for INSERT.
    		command.setValue("operation", "UPDATE");
			command.setValue("rowkey", "fake-row-key");

			if (s != null)
			{
				try
				{
					resultKeys = new Vector<String>();
					Record[] rows = connection.getTempTables().getRows(s.getTempTableName());

					for (int r = 0; r < rows.length; r++)
					{
						values = new FieldList<Field>();

						for (String column : s.getColumnNames())
						{
							values.add(new FieldValue(column, new NamedExpression(column, new Literal(LiteralType.STRING, rows[r].getValue(column)))));

							if (column.equalsIgnoreCase(HBaseSchema.ROW_KEY))
							{
								if (resultKeys.size() == r)
									resultKeys.add(rows[r].getValue(column));
								else
									resultKeys.set(r, rows[r].getValue(column));
							}
						}

						boolean altered = populateRequestRow(command, values, columns, true, r);

						if (!reload)
							reload = altered;
					}
				}

				catch (Exception cause)
				{
					throw new EngineException("", cause.getMessage());
				}
			}

			else
			{
				if (query.getOperation() == Operation.UPSERT)
					values = query.getUpsert().getValues();
				else
					values = query.getUpdate().getValues();

				String[] primaryKeys;

				if (query.getOperation() == Operation.UPSERT)
					primaryKeys = keyReader.getRowKeys(query.getUpsert(), parameters);
				else
    				primaryKeys = keyReader.getRowKeys(query.getUpdate(), parameters);

				if ((primaryKeys == null) || (primaryKeys.length == 0))
				{
					throw new EngineException("ApacheHBaseADOModify", "A " + HBaseSchema.ROW_KEY + " must be specified to update a record.");
				}

				// Each key from the statement becomes a RowKey field, so populateRequest handles
				// it like the key of a bulk row.
				for (String key : primaryKeys)
					values.add(new FieldValue(HBaseSchema.ROW_KEY, new NamedExpression(HBaseSchema.ROW_KEY, new Literal(LiteralType.STRING, key))));

				boolean altered = populateRequest(command, values, columns, true);

				if (!reload)
					reload = altered;
			}

			ModifyAction modifyAction = new ModifyAction();
			engine.run(modifyAction, command, this);

			if (resultKeys != null && resultKeys.size() > 0)
				setLastResultInfo(resultKeys);
    	}

    	else if (query.getOperation() == Operation.DELETE)
    	{
    		// Resetting metadata after a delete happens only when ResetTableMetadataOnDelete is
    		// set. It defaults to false.
    		reload = StringUtil.toBoolean(command.getValue("ResetTableMetadataOnDelete"), false);
    		command.setValue("operation", "DELETE");
    		BulkSource s = query.getDelete().getBulkSource();

    		if (s != null)
    		{
    			try
    			{
					resultKeys = new Vector<String>();
					Record[] rows = connection.getTempTables().getRows(s.getTempTableName());

					for (int r = 0; r < rows.length; r++)
    				{
						// A bulk delete sends one request per row, and each row must give exactly
						// one non-empty RowKey value.
						String key = "";

						for (String column : s.getColumnNames())
							if (column.equalsIgnoreCase(HBaseSchema.ROW_KEY))
							{
								if (!StringUtil.isNullOrEmpty(key))
								{
									throw new EngineException("ApacheHBaseADOModify", "Only one row can be deleted at a time.");
								}

								key = rows[r].getValue(column);
								resultKeys.add(key);
							}

						if (StringUtil.isNullOrEmpty(key))
						{
							throw new EngineException("ApacheHBaseADOModify", "A " + HBaseSchema.ROW_KEY + " must be specified to delete a record.");
						}

						// Append the key to the command:
						command.setValue("rowkey", key);

						// Send the command:
						ModifyAction modifyAction = new ModifyAction();
						engine.run(modifyAction, command, this);
    				}

    				if (resultKeys != null && resultKeys.size() > 0)
    					setLastResultInfo(resultKeys);
    			}

    			catch (Exception cause)
    			{
    				throw new EngineException("", cause.getMessage());
    			}
    		}

    		else
    		{
	    		String[] rowKeys = keyReader.getRowKeys(query.getDelete(), parameters);

	    		if ((rowKeys == null) || (rowKeys.length == 0))
	    		{
	    			throw new EngineException("ApacheHBaseADOModify", "A " + HBaseSchema.ROW_KEY + " must be specified to delete a record.");
	    		}

	    		// Non-bulk deletes take a single key. checkRowExists turns a 404 for that key into
	    		// RowNotFoundException before anything is sent.
	    		if (rowKeys.length > 1)
	    		{
	    			throw new EngineException("ApacheHBaseADOModify", "Only one row can be deleted at a time.");
	    		}

				checkRowExists(command, rowKeys[0]);
				command.setValue("rowkey", rowKeys[0]);

				ModifyAction modifyAction = new ModifyAction();
				engine.run(modifyAction, command, this);
			}
    	}

    	// Errors while resetting metadata are ignored, because the modification has already been
    	// sent.
    	if (reload)
    	{
    		// Reset the cached table metadata:
    		try
    		{
    			connection.resetColumns(table.getCatalog(), table.getSchema(), table.getName());
    		}

    		catch (Exception ex)
    		{
    		}
    	}
    }

	/**
	 * A driver can implement this method to return the result of an executed command.
	 *
	 * @param record The Record that contains the result of the executed command.
	 */
	@Override
	public void handleResult(Record record) throws EngineException {
		// Send any returned record:
		if (StringUtil.toBoolean(record.getValue("Success"), false) && !successSent) {
			// Only the first successful record of this instance produces output: an
			// "@affectedrows" row of "1", then a "Success" row. Later records and unsuccessful
			// ones only flush.
			engine.setOutput("@affectedrows", "1");
			engine.flushRow();

			successSent = true;

			engine.setOutput("Success", record.getValue("Success"));
			engine.flushRow();
		} else
			engine.flushRow();
	}

    /** Insert, Upsert or Update the row data into Apache HBase REST
     *
     *	@param record	The command record to populate.
     *	@param request	A FieldList object containing the set of fields to populate.
     *	@param columns	A list of columns on which to populate the fields.
     *	@param toCheck	Boolean check if the data exists in HBase.
     */
    private boolean populateRequest(Record record, FieldList<Field> request, ColumnSet columns, boolean toCheck) throws EngineException
    {
       // Non-bulk statements write to row 0 unless a field uses the '#' suffix.
       return populateRequestRow(record, request, columns, toCheck, 0);
    }

	/** Insert, Upsert or Update one row of data into Apache HBase REST
	 *
	 *	@param record	The command record to populate.
	 *	@param request	A FieldList object containing the set of fields to populate.
	 *	@param columns	A list of columns on which to populate the fields.
	 *	@param toCheck	Boolean check if the data exists in HBase.
	 *	@param defaultRowNum The row number for non-bulk operations.
	 */
	private boolean populateRequestRow(Record record, FieldList<Field> request, ColumnSet columns, boolean toCheck, int defaultRowNum) throws EngineException
	{
		// Appends the JSON path/value pairs for one row to record. Returns true when any field was
		// not in columns.
		boolean reload = false;
		String name;
		String value;
		int rowKeyPos = -1;
		Hashtable<Integer, Integer> colcount = new Hashtable<>();

		for (int i = 0; i < request.size(); i++)
		{
			Field field = request.get(i);
			name = field.getName();

			// The name may have the row number appended using this format: 'column name#order', so pull out that
			// sequence number so the user can override the row number for the current row.
			int rowNum = defaultRowNum;
			// A field named 'column#n' targets row n-1 instead of defaultRowNum. For example
			// "Price#2" is written to Row[1] as "Price". Only the first '#' splits the name, and a
			// suffix that does not parse counts as 0, giving row -1.
			int j = name.indexOf("#");

			if (j >= 0) {
				rowNum = StringUtil.toInt(name.substring(j + 1), 0) -  1;
				name = name.substring(0, j);
			}

			// Look for existing column:
			boolean knownColumn = (columns != null) && columns.containsName(name);

			// A known column is sent under its "other:sourcefield" attribute when that is
			// non-empty. The type and size lookups and the row key test below all use this mapped
			// name.
			if (knownColumn)
				name = StringUtil.ifEmpty(columns.getAttribute(name, "other:sourcefield"), name);

			try
			{
				int type = 0;
				int size = 0;

				if (knownColumn)
				{
					type = columns.getDataType(name);
					size = columns.getSize(name);
				}

				else
				{
					// A column missing from the schema gets its type from the literal value.
					// Anything not detected as "datetime", "double" or "long" ends up as VARCHAR.
					String text = field.getExpression().evaluate((String) null);
		            TypeDetectionOptions options = new TypeDetectionOptions();
					options.reset();
					options.detectNumbers = true;
					options.detectDecimals = true;
					options.detectBooleans = true;
					options.detectDates = true;
					options.detectTimes = true;
					options.detectTimestamps = true;
		            TypeDetector detector = new TypeDetector(options);
					detector.sample(name, text);

		        	String dType = detector.getType(name);

		        	if (dType.equals("datetime"))
		        		type = Types.TIMESTAMP;

		        	else if (dType.equals("double"))
		        		type = Types.DOUBLE;

		        	else if (dType.equals("long"))
		        		type = Types.BIGINT;

		        	else
		        		type = Types.VARCHAR;

		        	// Returning true makes execute reset the cached column metadata, so later
		        	// statements see the new column.
		        	reload = true;
				}

				value = formatValue(type, field.getExpression(), size, connection);
			}

			catch (Exception cause)
			{
				throw new EngineException("", ExceptionUtil.getMessage(cause));
			}

			if (name.equalsIgnoreCase(HBaseSchema.ROW_KEY))
			{
				if (toCheck)
					checkRowExists(record, value);

				// The key goes to "/json/Row[n]/key" for the row number worked out above, so a '#'
				// suffix on the key column moves the key too.
				record.addValue("JSONRequestPath", "/json/Row[" + rowNum + "]/key");
				record.addValue("JSONRequestValue", StringUtil.escapeJson(value));
				rowKeyPos = i;
			}

			else
			{
				// Cell indexes are counted separately for each row number, starting at 0 for the
				// first non-key field of that row. The row key takes no cell slot.
				if (colcount.containsKey(rowNum))
					colcount.put(rowNum, colcount.get(rowNum) + 1);
				else
					colcount.put(rowNum, 0);

				// Each cell adds two path/value pairs, for example "/json/Row[0]/Cell[0]/column"
				// with the name and "/json/Row[0]/Cell[0]/$" with the value. addValue appends, so
				// every row of a bulk statement collects in the same command.
				record.addValue("JSONRequestPath", "/json/Row[" + rowNum + "]/Cell[" + colcount.get(rowNum) + "]/column");
				record.addValue("JSONRequestValue", StringUtil.escapeJson(name));
				record.addValue("JSONRequestPath", "/json/Row[" + rowNum + "]/Cell[" + colcount.get(rowNum) + "]/$");
				record.addValue("JSONRequestValue", StringUtil.escapeJson(value));
			}
		}

		// Every call must produce a row key, so a bulk row without a RowKey column fails the whole
		// statement.
		if (rowKeyPos < 0) {
			throw new EngineException("ApacheHBaseModify",
					"A RowKey must be specified when inserting or modifying a row.");
		}

		// Validate the order of the column # columns:
		for (int i = 0; i < colcount.size(); i++) {
			if (!colcount.containsKey(i) && defaultRowNum > 0 && !colcount.containsKey(defaultRowNum)) {
				throw new EngineException("ApacheHBaseModify",
						"The columns using the # syntax are incorrectly sequenced. They must start with 1 and " +
								"increment sequentially.");
			}
		}

		return reload;
	}

    /** Check the existence of the row in Apache HBase REST
     *
     *	@param record	The command record to copy the request values from.
     *	@param key		The rowKey to check for existence
     */
    private void checkRowExists(Record record, String key) throws EngineException
    {
    	// The lookup runs on a copy of the command's values with "row_key" and "pushschema"
    	// overridden, so command itself is not changed.
    	Record clone = engine.newRecord();
		StringUtil.copyValues(record, clone, true);
    	clone.setValue("row_key", key);
    	clone.setValue("pushschema", "FALSE");
    	Record[] rows = null;

		try
		{
			SelectAction selectAction = new SelectAction();
			rows = engine.query(selectAction, clone);
		}

		catch (Exception e)
		{
			// A lookup error becomes RowNotFoundException only for UPDATE and DELETE, and only
			// when its message contains "404". Every other error is ignored and leaves rows null.
			if ((query.getOperation() == Operation.UPDATE) || (query.getOperation() == Operation.DELETE))
        	{
        		if (e.getMessage().contains("404"))
        		{
            		throw new RowNotFoundException("The row [" + key + "] does not exist.");
        		}
        	}
		}

		// For INSERT, exactly one returned row means the key is taken. Upserts pass without either
		// check.
		if (query.getOperation() == Operation.INSERT)
		{
        	if ((rows != null) && (rows.length == 1))
			{
            	throw new EngineException("ApacheHBaseModify", "The row [" + key + "] already exists.");
			}
		}
    }

    //	This method set the last result information into the necessary table.
    private void setLastResultInfo(Vector<String> keys) throws EngineException
    {
    	// Writes one row per key to the temporary table "LastResultInfo", each reporting success
    	// and one affected row.
    	try
    	{
    		// Create the schema of the result table:
    		ColumnDescriptor[] schema = new ColumnDescriptor[1];
    		schema[0] = new ColumnDescriptor(HBaseSchema.ROW_KEY, Types.VARCHAR, 255);

    		connection.getTempTables().createTable("LastResultInfo");
    		connection.getTempTables().setColumns(schema);
    		HashMap requestMap = null;

    		for (int i = 0; i < keys.size(); i++)
    		{
    			Record lastResult = engine.newRecord();
    			String key = keys.get(i);
    			lastResult.setNewRow(true);
    			Vector rowValues = new Vector();

    			// The column map is built once and shared by every row. It puts RowKey at 0,
    			// Success at 1 and AffectedRows at 2, matching the order of rowValues.
    			if (requestMap == null)
    			{
    				int mapCount = 0;
    				requestMap = new HashMap();
    				requestMap.put(HBaseSchema.ROW_KEY, mapCount++);
    				requestMap.put("Success", mapCount++);
    				requestMap.put("AffectedRows", mapCount++);
    			}

    			rowValues.add(key);
    			rowValues.add("true");
    			rowValues.add("1");
    			lastResult.setColumnMap(requestMap);
    			lastResult.setValues(rowValues);
    			connection.getTempTables().addRow("LastResultInfo", lastResult);
    		}
    	}

    	catch (Exception cause)
    	{
    		throw new EngineException("", cause.getMessage());
    	}
    }

    /**
     * Keeps handleResult from emitting the success rows more than once per instance.
     */
    private boolean successSent = false;
    protected Vector<String> resultKeys;
}
