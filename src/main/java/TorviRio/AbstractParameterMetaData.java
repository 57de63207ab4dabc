package TorviRio;

import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Parameter metadata for a statement. Public indexes are 1-based and are shifted to 0-based for
 * the statement and the override array.
 */
public abstract class AbstractParameterMetaData
{
	/** Statement whose parameters are described. */
	ParameterHandle statement = null;
	/** Count of parameters. */
	private int parameterCount;
	/** Type overrides of parameters. */
	private int[] typeOverrides;

	/**
	 * Constructor.
	 *
	 * @param handle The statement whose parameters are described.
	 */
	public AbstractParameterMetaData(ParameterHandle handle)
	{
		statement = handle;
		parameterCount = handle.countParameters();
		// The override array is sized once from the count at construction, and 0 in a slot means
		// no override.
		typeOverrides = new int[this.parameterCount];
	}

	public String getParameterClassName(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		int type = this.getParameterType(param);
		return TypeMapper.classNameOf(type);
	}

	public int getParameterCount() throws SQLException
	{
		return this.parameterCount;
	}

	public int getParameterMode(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		try
		{
			int value = this.statement.parameterMode(param - 1);
			// Any mode but OUT and INOUT, a return value included, maps to IN.
			if (value == DatabaseMetaData.procedureColumnOut) return ParameterMetaData.parameterModeOut;
			if (value != DatabaseMetaData.procedureColumnInOut) return ParameterMetaData.parameterModeIn;
			return ParameterMetaData.parameterModeInOut;
		}
		catch (CommandException e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	public String getParameterName(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		try
		{
			return this.statement.parameterName(param - 1);
		}
		catch (Exception e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	public int getParameterType(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		try
		{
			return this.statement.parameterType(param - 1);
		}
		catch (CommandException e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	public String getParameterTypeName(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		int type = getParameterType(param);
		try
		{
			return TypeNames.nameOf(type);
		}
		catch (CommandException e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	public int getPrecision(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		try
		{
			return this.statement.parameterPrecision(param - 1);
		}
		catch (CommandException e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	public int getScale(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		try
		{
			return this.statement.parameterScale(param - 1);
		}
		catch (CommandException e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	public int isNullable(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		try
		{
			return this.statement.parameterNullable(param - 1) ?
				   ParameterMetaData.parameterNullable : ParameterMetaData.parameterNoNulls;
		}
		catch (CommandException e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	/**
	 * Always reports unsigned.
	 */
	public boolean isSigned(int param) throws SQLException
	{
		// not supported
		return false;
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// not supported
		return false;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// not supported
		return null;
	}
	
	public boolean isArray(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		
		try
		{
			return PlatformUtil.toBoolean(this.statement.parameterAttribute(param - 1, "IsArray"), false);
		}
		catch (CommandException e)
		{
			throw DriverExceptions.toSQLException(e);
		}
	}

	/**
	 * Get parameter's type override.
	 *
	 * @param param parameter's index, starting from 1.
	 * @return the type override, or VARCHAR if none was set
	 * @throws SQLException if not a valid parameter index
	 */
	int getTypeOverride(int param) throws SQLException
	{
		this.checkParameterIndex(param);
		// An unset override reads as VARCHAR.
		if (this.typeOverrides[param - 1] == 0) return Types.VARCHAR;
		return this.typeOverrides[param - 1];
	}

	/**
	 * Set parameter's type override.
	 *
	 * @param index parameter's index, starting from 1.
	 * @param type  the overriding type.
	 * @throws SQLException if not a valid parameter index
	 */
	void setTypeOverride(int index, int type) throws SQLException
	{
		this.checkParameterIndex(index);
		this.typeOverrides[index - 1] = type;
	}

	/**
	 * Check parameter index.
	 *
	 * @param index the parameter index, starting from 1, must bigger than zero and less than or
	 *              equal to the parameter count.
	 * @throws SQLException if the index is out of the valid range.
	 */
	void checkParameterIndex(int index) throws SQLException
	{
		int count = this.getParameterCount();
		if (index < 1 || index > count)
		{			
			throw DriverExceptions.createException(Messages.format("Index [{0}] in the parameter metadata is out of range.", Integer.valueOf(index)));
		}
	}

}
