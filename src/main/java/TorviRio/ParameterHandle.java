/*
 * Answers parameter metadata by index over the list of ParameterDef it is given, each method
 * reading one field of the definition at that position.
 */
package TorviRio;

import java.util.List;

/**
 * The parameters a parameter metadata object describes, read by 0-based index.
 */
class ParameterHandle {
	private final List<ParameterDef> parameters;

	ParameterHandle(List<ParameterDef> parameters)
	{
		this.parameters = parameters;
	}

	int countParameters()
	{
		return parameters.size();
	}

	String parameterName(int index)
	{
		// The index is not checked here: outside 0 to countParameters()-1, List.get throws
		// IndexOutOfBoundsException.
		return parameters.get(index).getName();
	}

	int parameterMode(int index) throws CommandException
	{
		return parameters.get(index).getMode();
	}

	int parameterType(int index) throws CommandException
	{
		return parameters.get(index).getDataType();
	}

	int parameterPrecision(int index) throws CommandException
	{
		return parameters.get(index).getPrecision();
	}

	int parameterScale(int index) throws CommandException
	{
		return parameters.get(index).getScale();
	}

	boolean parameterNullable(int index) throws CommandException
	{
		return parameters.get(index).isNullable();
	}

	String parameterAttribute(int index, String attribute) throws CommandException
	{
		// Null when the parameter has no attribute of that name.
		return parameters.get(index).getAttribute(attribute);
	}
}
