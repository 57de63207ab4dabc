/*
 * Builds the request filters for a table query and can turn its WHERE condition into CQL text.
 * toQuery drives the work: it resolves the table's paths, walks the condition through
 * buildCondition, which hands each comparison to addFilter, addOperatorFilter and addCqlFilter,
 * then adds the type, space key, sort, paging and date defaults before calling buildQuery.
 * cqlBuffer and orderByBuffer collect CQL across these calls, and a comparison that is not sent is
 * recorded as residual for local evaluation. Values from the setters take effect at the next
 * toQuery, and reset empties the per-walk buffers.
 */
package TorviRio;

import java.sql.Types;
import java.util.ArrayList;

public class CqlTableQuery extends QueryBase
{
	private String expand;
	/**
	 * Gates the CQL part of toQuery; without it no condition becomes CQL, and the type, space key,
	 * sort, cql and includeArchivedSpaces filters are not added.
	 */
	private boolean cqlMode = false;
  	private boolean includeArchived = false;
  	private String timezone;
  	private boolean timestamped = false;
  	private String typeFilter;
  	private String spaceKey;
  	/**
  	 * Set false in toQuery when filters already hold spacekey or cql, or when the table is groups,
  	 * groupmembers, auditrecords or spaces; reset sets it back to true.
  	 */
  	private boolean spaceKeyAllowed = true;
  	/**
  	 * CQL text written by buildCondition and addCqlFilter and extended in toQuery; it becomes the
  	 * cql filter only when it is not empty.
  	 */
  	private StringBuilder cqlBuffer = new StringBuilder();
  	/**
  	 * cqlSearch sends each comparison to addCqlFilter, while cqlSearchActive, which setCqlSearch
  	 * also sets, only turns on the AND/OR grouping in buildCondition; reset clears cqlSearch
  	 * alone.
  	 */
  	private boolean cqlSearch = false;
  	private boolean cqlSearchActive = false;
  	/**
  	 * Sort clause built by addOrderBy, such as order by title asc, created desc; toQuery appends
  	 * it unless the CQL already has its own.
  	 */
  	private StringBuilder orderByBuffer = new StringBuilder();
  	
  	
	/**
	 * Splits the field's other:supportedoperators option on commas and returns true when an entry
	 * equals the operator name, ignoring case; for =,!=,~ the operator != matches.
	 */
	private static boolean supportsOperator(FieldDefinition field, String operatorName)
  	{
  		String[] supportedOperators = PlatformUtil.orDefault(field.getOption("other:supportedoperators"), "").split(",");
  		for (String op : supportedOperators)
  		{
  			if (PlatformUtil.equalsIgnoreCase(op, operatorName))
  			{
  				return true;
  			}
  		}
  		
  		return false;
  	}
	
	@Override
	public String toQuery() throws CommandException 
	{ 	
		String[] paths = TableColumns.lookup(tableName);
		if (paths == null) throw ErrorFactory.create("500", "{0} is not supported by this table", FieldMapper.format(tableAlias));
		
		// For labels and contributors, a single filter of any kind passes this check, whatever its
		// column.
		if ((PlatformUtil.equalsIgnoreCase(tableName, "labels") ||
			 PlatformUtil.equalsIgnoreCase(tableName, "contributors")) &&
			 filters.size() <= 0)
		{
			throw ErrorFactory.create("500", "Column '{0}' is required.", "ContentId");
		}
		
	    if (filters.containsKey("spacekey") ||
	    	filters.containsKey("cql") ||
	    	PlatformUtil.equalsIgnoreCase(tableName, "groups") ||
	    	PlatformUtil.equalsIgnoreCase(tableName, "groupmembers") ||
	    	PlatformUtil.equalsIgnoreCase(tableName, "auditrecords") ||
	    	PlatformUtil.equalsIgnoreCase(tableName, "spaces"))
	    {
	    	spaceKeyAllowed = false;
	    }
	    
	    if (!PlatformUtil.isEmpty(expand))
	    {
	    	FieldDefinition f = new FieldDefinition(tableName, tableName, "expand", "expand", Types.VARCHAR, 2000);
	    	filters.put("expand", new FilterEntry("expand", expand, Operator.EQUAL, f));
	    }
	    
	    if (this.cqlMode)
	    {	    	
	    	if (context.getCondition() != null)
	    	{
	    		// Both flags are set before the walk, so buildCondition groups the AND/OR nodes
	    		// and addOperatorFilter takes the CQL path; the walk gets a fresh outer-filter
	    		// list and addFilter false.
	    		cqlSearch = true;
	    		cqlSearchActive = true;
	    	    buildCondition(context.getCondition(), new ArrayList<>(), false);
	    	}	    	 
	    	
	    	// The type filter is added only when the CQL has no "type" term, or when its first
	    	// "type" is the tail of a ".type" term; for "content.type=x", indexOf("type") is one
	    	// past indexOf(".type"), so the match is not a standalone type. Quoted values are left
	    	// out, so title != "prototype" holds no type term.
	    	String terms = cqlBuffer.toString().replaceAll("\"[^\"]*\"|'[^']*'", "\"\"");
	    	if (terms.indexOf("type") < 0 ||
	    		(terms.indexOf(".type") > -1 &&
	    		 terms.indexOf("type") - 1 == terms.indexOf(".type")))
	    	{
	    		if (!PlatformUtil.isEmpty(typeFilter))
	    		{
	    			if (cqlBuffer.length() > 0)
	    			{
	    				cqlBuffer.append(" and ");
	    			}
	    			
	    			cqlBuffer.append(typeFilter);
	    		}
	    	}   	
	    	
	    	// The space key clause goes before any ORDER BY.
	    	if (spaceKeyAllowed && !PlatformUtil.isEmpty(spaceKey))
	    	{    		
	    		if (cqlBuffer.length() > 0)
	    		{
	    			cqlBuffer.append(" and ");
	    		}    		
	    		// The key is written unquoted, followed by a space; this step runs after the type
	    		// filter, so the two are joined with and.
	    		cqlBuffer.append("space.key=").append(this.spaceKey).append(" ");
	    	}	    	
	    	
	    	// When the CQL text already contains order by, it keeps its own sort and the fields
	    	// from addOrderBy are dropped; the test runs on the lower-cased text with a leading
	    	// space.
	    	if (!cqlBuffer.toString().toLowerCase().contains(" order by"))
	    	{
	    		String userOrderBy = orderByBuffer.toString(); 
	    		if (!PlatformUtil.isEmpty(userOrderBy))
	    		{
	    			cqlBuffer.append(" ").append(userOrderBy);
	    		}
	    	}
	    		    	
	    	if (cqlBuffer.length() > 0)
	    	{
	    		FieldDefinition f = new FieldDefinition(tableName, tableName, "cql", "cql", Types.VARCHAR, 2000);	    		
	    		filters.put("cql", new FilterEntry("cql", cqlBuffer.toString(), Operator.EQUAL, f));
	    	}
	    	
    		if (includeArchived)
    		{
	    		FieldDefinition f = new FieldDefinition(tableName, tableName, "includeArchivedSpaces", "includeArchivedSpaces", Types.VARCHAR, 2000);
	    		filters.put("includeArchivedSpaces", new FilterEntry("includeArchivedSpaces", "true", Operator.EQUAL, f));
	    	}
	    }	    
	    
	    // Paging filters are added unless the query looks up a single row: any table filtered by
	    // id, or groups filtered by name. For example, groups with only a name filter gets no
	    // limit or start, while spaces with a name filter still gets both.
	    if (!filters.containsKey("id") && 
	        (!PlatformUtil.equalsIgnoreCase(tableName, "groups") ||
	         !filters.containsKey("name")))
	    {
	    	filters.put("limit", new FilterEntry("limit", limit + "", Operator.EQUAL, 
	    										 new FieldDefinition("limit", "limit")));
	    	filters.put("start", new FilterEntry("start", start, Operator.EQUAL, 
				 								 new FieldDefinition("start", "start")));
	    }	    
	    
	    // A group looked up by id or name has its own path: [1] by id, [2] by name, so paths must
	    // hold at least three entries for groups.
	    if (PlatformUtil.equalsIgnoreCase(tableName, "groups"))
	    {
	    	if (filters.containsKey("id"))
	    	{
	    		paths = new String[] {paths[1]};
	    	}	    	
	    	else if (filters.containsKey("name"))
	    	{
	    		paths = new String[] {paths[2]};
	    	}
	    }
	    	    
	    if ((PlatformUtil.equalsIgnoreCase(tableName, "ViewersAnalytics") || 
	    	 PlatformUtil.equalsIgnoreCase(tableName, "ViewsAnalytics")) && !filters.containsKey("fromDate"))
	    {
	    	// The analytics tables, when they have no fromDate filter, default to one day before
	    	// now, sent as yyyy-MM-dd.
	    	DateValue dt = DateValue.now();
	    	dt.addDays(-1);
	    	filters.put("fromDate", new FilterEntry("fromDate", dt.format("yyyy-MM-dd"), Operator.EQUAL, null));
	    }	    
	    
	    return buildQuery(filters, paths, true, true);	    
	}

	@Override
	public boolean buildCondition(Condition condition, ArrayList<FilterEntry> outerFilters, boolean addFilter) throws CommandException 
    {
        // Each AND/OR node is wrapped in parentheses; a side that wrote no CQL loses its
        // connective. An OR goes to CQL only whole, else its CQL half would drop rows the other
        // half keeps. True only when both sides became CQL.
        if (condition instanceof AndCondition && (cqlSearch || cqlSearchActive))
        {
        	// mark is the length before the opening parenthesis, so leftWrote means the left side
        	// added text after that one character, and setLength(mark) removes the whole group.
        	int mark = cqlBuffer.length();
        	cqlBuffer.append("(");
            boolean andLeftConsumed = buildCondition(((AndCondition)condition).getLeft(), outerFilters, addFilter);
            boolean leftWrote = cqlBuffer.length() > mark + 1;

            LogicalOperator op = ((AndCondition)condition).getOperator();
            String connective = op == LogicalOperator.Or ? " OR " : " AND ";
            if (leftWrote)
            {
                cqlBuffer.append(connective);
            }

            int right = cqlBuffer.length();
            boolean andRightConsumed = buildCondition(((AndCondition)condition).getRight(), outerFilters, addFilter);
            boolean rightWrote = cqlBuffer.length() > right;
            // Because && binds tighter than ||, the group is dropped when an OR has a side that
            // was not consumed, or when neither side wrote anything.
            if (op == LogicalOperator.Or && !(andLeftConsumed && andRightConsumed) || !leftWrote && !rightWrote)
            {
            	cqlBuffer.setLength(mark);
            	return false;
            }
            // Only the left side wrote, so the connective after it is cut. For a AND b where b
            // writes nothing, the text becomes (a clause) and the method returns false because b
            // was not consumed.
            if (leftWrote && !rightWrote)
            {
                cqlBuffer.setLength(cqlBuffer.length() - connective.length());
            }

            cqlBuffer.append(")");            
            return andLeftConsumed && andRightConsumed;
        }

        return super.buildCondition(condition, outerFilters, addFilter);
    }
	
	@Override
	public boolean addFilter(Operator op, Operand column, Operand value, boolean addFilter, Condition residualCondition) throws CommandException
	{
		// Mirrored or filterable fields compared with = are kept as plain filters as well as going
		// through operator handling (a URL parameter can only say =).
		boolean mirrored = PlatformUtil.toBoolean(column.definition.getOption("other:mirror"), false);
		boolean filterable = PlatformUtil.toBoolean(column.definition.getOption("other:filterable"), false);
		if ((mirrored || filterable) && op == Operator.EQUAL)
		{
			if (column.definition.isTimestampField())
			{
				timestamped = true;
			}
			
			// The entry is keyed by the lower-cased field name, and addOperatorFilter may later
			// replace it under the same key.
			filters.put(column.definition.getName().toLowerCase(), new FilterEntry(column.text, value.text, op, column.definition));
		}
				
		return addOperatorFilter(op, column, value, residualCondition);
	}
	
	/**
	 * Returns false, and records the condition as residual, when the field does not list the
	 * operator or a CQL search does not send it; the caller then has to evaluate it locally.
	 */
	private boolean addOperatorFilter(Operator op, Operand column, Operand value, Condition residualCondition) throws CommandException
	{
	    String text = value.getValue();
		boolean isArray = false;	 

		// IN and NOT IN turn the value list into one text: x and y on a VARCHAR field become
		// ("x","y"), and (x,y) on other types; isArray stops addCqlFilter from quoting the result
		// again.
		if (op == Operator.IN || op == Operator.NOT_IN) 
		{
			isArray = true;
			StringBuilder b = new StringBuilder();
			b.append("(");
			for (int i=0;i<value.getValues().size();i++) 
			{
				String item = (String) value.getValues().get(i);
				if (i != 0) b.append(",");
				if (column.getDefinition().getType() == Types.VARCHAR)
					b.append("\"").append(item).append("\"");
				else
					b.append(item);
			}
			b.append(")");
			text = b.toString();
		}
		
		String fieldName = column.getDefinition().getName();
		// The operator's text form comes from EqualsCondition, so the CQL and the
		// other:supportedoperators option use the same spelling.
		String clauseOperator = new EqualsCondition(null, op, null).getOperatorName();			
		FieldDefinition field = column.getDefinition();
		
		boolean supportedOperator = supportsOperator(field, clauseOperator);
		
		if (cqlSearch)
		{
            // In a CQL search, whatever addCqlFilter does not consume is recorded as residual and
            // reported as not handled.
            if (addCqlFilter(op, text, isArray, fieldName, clauseOperator, field, supportedOperator)) return true;
            residual.add(new ResidualCondition(residualCondition, ClauseType.Where));
            return false;
		}

		// Outside a CQL search, only an = on a supported field becomes a filter; every other
		// comparison stays residual.
		if (supportedOperator && op == Operator.EQUAL)
		{			
			if (PlatformUtil.toBoolean(column.definition.getOption("other:timestamp"), false))
			{
				long millis = DateValue.parse(value.text, false, true).toMillis();
				filters.put(column.definition.getName().toLowerCase(), new FilterEntry(column.text, PlatformUtil.formatLong(millis), op, column.definition));
			}
			else if (PlatformUtil.equalsIgnoreCase(tableName, "viewersanalytics") || 
					 PlatformUtil.equalsIgnoreCase(tableName, "viewsanalytics"))
			{
				filters.put(PlatformUtil.orDefault(column.definition.getOption("other:internalname"), fieldName.toLowerCase()), 
						    new FilterEntry(column.text, text, op, field));
			}
			else
			{
				filters.put(fieldName.toLowerCase(), new FilterEntry(fieldName.toLowerCase(), text, op, field));
			}
		}
		else
		{
			residual.add(new ResidualCondition(residualCondition, ClauseType.Where));
			return false;
		}
		
		return true;
	}
	
	private boolean addCqlFilter(Operator op, String value, boolean isArray, String fieldName, 
			                     String clauseOperator, FieldDefinition field, boolean supportedOperator) throws CommandException
	{		
        // An = on the cql column appends its value unchanged, with a space on each side, as raw
        // CQL.
        if (PlatformUtil.equalsIgnoreCase(fieldName, "cql") && op == Operator.EQUAL)
	    {
	    	cqlBuffer.append(" ").append(value).append(" ");
	    	return true;
	    }
	    else
	    {
	    	// A mirrored field becomes a plain filter and falls through to return false, so the
	    	// caller also records it as residual.
	    	if (PlatformUtil.toBoolean(field.getOption("other:mirror"), false))
	    	{
	    		filters.put(fieldName.toLowerCase(), new FilterEntry(fieldName, value, op, field));
	    	}
	    	else if (supportedOperator)
	    	{
	    		int type = field.getType();
	    		// Timestamp comparisons other than IS, IS NOT, IN and NOT IN are moved into the
	    		// optional timezone and widened by an hour before being formatted to minutes: a
	    		// bound of 10:30 becomes 11:30 for < or <=, and 09:30 for > or >=.
	    		if (type == Types.TIMESTAMP &&
	    			op != Operator.IS &&
	    			op != Operator.IS_NOT &&
	    			op != Operator.NOT_IN &&
	    			op != Operator.IN)
	    		{
	    			DateValue d = DateValue.parse(value, false, true);
	    			if (!PlatformUtil.isEmpty(timezone)) d = DateValue.atZone(d.getMillis(), timezone);
	    			if (op == Operator.SMALLER_EQUAL || op == Operator.SMALLER)
	    			{
	    				d.addHours(1);
	    			}
	    			else if (op == Operator.BIGGER_EQUAL || op == Operator.BIGGER)
	    			{
	    				d.addHours(-1);
	    			}
	    			
	    			value = d.format("yyyy-MM-dd HH:mm");
	    		}
	    		
	    		// A single text, date or timestamp value is double-quoted unless it contains (),
	    		// which lets function calls through unquoted; a null value becomes NULL.
	    		if (!isArray &&
	    			(type == Types.VARCHAR || type == Types.DATE || type == Types.TIMESTAMP))
	    		{
			    	if (value == null)
			    	{
			    		value = "NULL";
			    	}
			    	else if (!value.contains("()"))
			    		value = "\"" + value + "\"";
	    		}
	    		
	    		// Once a cql filter has been set explicitly, field clauses are no longer appended
	    		// to the buffer (the driver applies them).
	    		if (filters.get("cql") == null && !PlatformUtil.isEmpty(field.getOption("other:cqlfilter")))
		    	{
		    		cqlBuffer.append(field.getOption("other:cqlfilter")).append(" ");
		    		cqlBuffer.append(toCqlOperator(clauseOperator));
		    		cqlBuffer.append(" ").append(PlatformUtil.isEmpty(value) ? "NULL" : value);		    		
		    	}
	    		
	    		// A field with other:cqlfilter never stays a plain filter, and it counts as
	    		// consumed only while no cql filter exists.
	    		if (!PlatformUtil.isEmpty(field.getOption("other:cqlfilter")))
	    		{
	    			filters.remove(fieldName.toLowerCase());
	    			return filters.get("cql") == null;
	    		}
	    	}
	    }
	    	    
	    // Reached for mirrored fields, for unsupported operators and for fields without
	    // other:cqlfilter; the caller then treats the comparison as residual.
	    return false;
	}

	private String toCqlOperator(String clauseOperator) 
	{
		if (PlatformUtil.equalsIgnoreCase(clauseOperator, "CONTAINS")) return "~";
		return clauseOperator;
	}

	@Override
	public boolean addOrderBy(OrderByItem i) throws CommandException
	{
		FieldDefinition field = FieldMapper.resolve(i.getField(), fieldAliases);		
	    // Only fields with the other:orderby option are sorted remotely; the others are accepted
	    // anyway, since the method always returns true.
	    if (PlatformUtil.toBoolean(field.getOption("other:orderby"), false))
	    {
	    	// Sorting on title and then on created descending grows the buffer to order by title
	    	// asc, and then to order by title asc, created desc.
	    	if (orderByBuffer.length() > 0) orderByBuffer.append(", ");
	    	
	    	String direction = i.getDirection() == SortDirection.Asc ? "asc" : "desc";
	    	if (!PlatformUtil.isEmpty(field.getOption("other:cqlfilter")))
	    	{
	    		orderByBuffer.append(field.getOption("other:cqlfilter"));
	    	}
	    	
	    	// The "order by " prefix is inserted once, before the first sort field.
	    	if (orderByBuffer.length() > 0 && orderByBuffer.indexOf("order by ") != 0)
	    	{
	    		orderByBuffer.insert(0, "order by ");
	    	}
	    	
	    	orderByBuffer.append(" ").append(direction);	    	
	    }
	    
		return true;
	}


	/** A new walk or page starts from empty buffers. */
	@Override
	protected void reset()
	{
		// The setter values and cqlSearchActive are not cleared here, so they carry over to the
		// next walk.
		super.reset();
		cqlBuffer.setLength(0);
		orderByBuffer.setLength(0);
		cqlSearch = false;
		timestamped = false;
		spaceKeyAllowed = true;
	}

	public boolean isTimestamped() 
	{
		return timestamped;
	}
	
	public void setCqlMode(boolean cqlMode)
	{
		this.cqlMode = cqlMode;
	}

	public void setExpand(String value) 
	{
		expand = value;
	}

	/**
	 * Raw CQL, joined with and, that toQuery adds when the CQL holds no standalone type term.
	 */
	public void setTypeFilter(String typeFilter) 
	{
		this.typeFilter = typeFilter;
	}

	public void setSpaceKey(String spaceKey) 
	{
		this.spaceKey = spaceKey;
	}

	public void setIncludeArchived(boolean value) 
	{
		this.includeArchived = value;
	}

	/**
	 * Zone that addCqlFilter moves timestamp bounds into; when it is null or empty, no conversion
	 * is done.
	 */
	public void setTimezone(String timezone) 
	{
		this.timezone = timezone;
	}

	/**
	 * Sets only cqlSearchActive, which turns on AND/OR grouping without sending comparisons to
	 * addCqlFilter.
	 */
	void setCqlSearch(boolean value) 
	{
		this.cqlSearchActive = value;
	}
}
