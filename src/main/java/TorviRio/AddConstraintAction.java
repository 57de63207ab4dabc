/*
 * DDL action of type ADD_CONSTRAINT that pairs a constraint with its table; the one-argument
 * constructor leaves the table null.
 */
package TorviRio;

public final class AddConstraintAction extends DdlAction
{
	private final TableName table;
	private final ConstraintDefinition constraint;

	public AddConstraintAction(TableName table, ConstraintDefinition constraint)
	{
		super(DdlType.ADD_CONSTRAINT);
		this.table = table;
		this.constraint = constraint;
	}
	
	public AddConstraintAction(ConstraintDefinition constraint)
	{
		this(null, constraint);
	}
	
	public ConstraintDefinition getConstraint()
	{
		return constraint;
	}
	
	public TableName getTable()
	{
		return table;
	}
}
