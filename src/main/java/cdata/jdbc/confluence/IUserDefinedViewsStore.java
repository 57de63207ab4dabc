/*
 * Contract for listing the names of user-defined views and for fetching one view by name as a
 * string.
 */
package cdata.jdbc.confluence;

import java.util.List;

public interface IUserDefinedViewsStore {
    List<String> listViews();
    String getView(final String name);
}
