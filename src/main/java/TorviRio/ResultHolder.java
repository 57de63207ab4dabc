/*
 * Mutable pair of a name and a list of ResultItem; the setter stores the given list reference.
 */
package TorviRio;

import java.util.List;

class ResultHolder 
{
	private String name;
	private List<ResultItem> items;
	
	public List<ResultItem> getItems() 
	{
		return items;
	}
	
	public void setItems(List<ResultItem> items) 
	{
		this.items = items;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
