/*
 * Query visitor that gives repeated column aliases in a SELECT list distinct numeric suffixes,
 * recursing into both sides of compound queries. Each plain select is first visited by
 * ColumnVisitor. Its column list is then scanned from the end, so the first occurrence keeps its
 * alias and aliases [a, a, a] become [a, a1, a2].
 */
package TorviRio;

import java.util.List;

final class DuplicateAliasRenamer	extends QueryVisitorBase
{
	public DuplicateAliasRenamer(QueryVisitorBase parent, List<Exception> warnings)
	{
		super(parent, warnings);
	}
	
	@Override
	public void apply(SqlNode query, QueryScope context) throws Exception
	{
		if (!(query instanceof QueryStatement))
			return;
		
		if ((query instanceof CompoundQuery))
		{
			apply(((CompoundQuery)query).getLeft(), context);
			apply(((CompoundQuery)query).getRight(), context);
		}
		else
		{
		  query.accept(new ColumnVisitor(this, this.rewriteContext, context));
		
		  SelectQuery selectStmt = (SelectQuery)query;
		  ExpressionList<Expression> columnNames = selectStmt.getColumns();
		  
		  // Walking backwards through [a, a, a], column 2 sees two other "a" aliases and becomes
		  // a2, column 1 then sees one and becomes a1, and column 0 sees none.
		  for (int i = columnNames.size() - 1; i >= 0; i--)
		  {
		    Expression expr = columnNames.get(i);
		    if ((expr instanceof StarExpression))
		      continue;
		    
		    boolean renamable = false;
		    if ((expr instanceof ColumnRef))
		      renamable = true;
		    else if ((expr instanceof FunctionCall))
		      renamable = true;
		    if (renamable)
		    {
		      String colName = expr.getAlias();
		      int dupeCount = 0;
		      if (colName != null)
		        for (int j = 0; j < columnNames.size(); j++)
		        {
		          Expression other = columnNames.get(j);
		          if ((j != i) && (other.getAlias() != null) && (colName.equals(other.getAlias())))
		            dupeCount++;
		        }
		      if (dupeCount > 0)
		      {
		        String newColName = colName + dupeCount;
		        // A suffix another column already uses as its name is counted past.
		        for (int j = 0; j < columnNames.size(); j++)
		          if (newColName.equals(columnNames.get(j).getAlias()))
		          {
		            // The scan restarts whenever the candidate name is already taken, so [a, a,
		            // a1] ends as [a, a2, a1].
		            newColName = colName + (++dupeCount);
		            j = -1;
		          }
		        
		        // Nodes are rebuilt with the new alias rather than changed in place; other
		        // expressions count as duplicates but are never renamed.
		        if ((expr instanceof ColumnRef))
		          expr = new ColumnRef(expr.getQualifier(), expr.getName(), newColName, expr.getOrigin());
		        else if ((expr instanceof FunctionCall))
		          expr = new FunctionCall(expr.getName(), newColName, ((FunctionCall)expr).getArguments(), ((FunctionCall)expr).getModifier());
		        columnNames.set(i, expr);
		      }
		    }
		  }
		  selectStmt.setColumns(columnNames);
		}
	}
}
