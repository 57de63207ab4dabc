/*
 * Configures a REST fetch of a JSON endpoint queried with CQL. It pages either by following the
 * response's next link or by offset, with the page size capped by the row limit. configure reads
 * the options and prepareRequest builds the URL and maps paging fields out of the response.
 * handleResponse reads those fields to decide whether the pager asks for another page.
 */
package TorviRio;

public class JsonPagingFetcher extends RestFetcher {
  private int maxRows = -1;
  
  private boolean limitReached = false;
  
  @Override
  protected void configure() throws CommandException {
    // The query is cast to CqlTableQuery throughout; search mode, expansion, type filter and space
    // key come from the properties.
    boolean isSearch = PlatformUtil.toBoolean(this.properties.get("other:issearch"), false);
    ((CqlTableQuery)this.query).setCqlMode(isSearch);
    ((CqlTableQuery)this.query).setExpand(this.properties.get("expansion"));
    ((CqlTableQuery)this.query).setTypeFilter(this.properties.get("cqltype"));
    ((CqlTableQuery)this.query).setSpaceKey(this.properties.get("SpaceKey"));
    // Page size comes from PageSize (default 200) and is capped by the max rows the planner hands
    // down (the statement's, where this table's rows are the result's) when smaller. Max rows 50
    // gives a page size of 50.
    if (!this.useNextLink) {
      this.maxRows = PlatformUtil.toInt(this.properties.get("other:maxrows"), -1);
      this.pageSize = this.defaultPageSize = PlatformUtil.toInt(this.properties.get("PageSize"), 200);
      if (this.maxRows > 0 && this.maxRows < this.pageSize)
        this.pageSize = this.maxRows; 
      this.nextUrl = this.properties.get("rows@next");
    } else {
      this.pager.setFollowLinks(true);
    } 
    super.configure();
  }
  
  @Override
  public boolean supportsLimitOffset() throws CommandException {
    // Limit and offset are offered only for offset paging when the setting allows it and the
    // criteria do not make the query timestamped; the criteria are applied to the query here to
    // find that out.
    boolean timestamped = false;
    if (!this.useNextLink && PlatformUtil.toBoolean(this.settings.get("other:isLimitOffsetSupported"), true)) {
      if (this.context.getQuery().getCriteria() != null) {
        this.query.applyCriteria(this.context.getQuery().getCriteria(), null, false);
        timestamped = ((CqlTableQuery)this.query).isTimestamped();
      } 
      return !timestamped;
    } 
    return false;
  }
  
  @Override
  public void handleResponse(ResponseValues response) throws CommandException {
    // Paging stops once max rows are fetched, unless the driver still filters the rows (a residual
    // condition): then it pages on.
    this.limitReached = this.maxRows > 0 && this.pageSize + PlatformUtil.toInt(this.offset, 0) >= this.maxRows
      && this.query.residual.isEmpty();
    // Link paging goes on while the response carries a next link, which is resolved against the
    // base URL.
    if (this.useNextLink) {
      if (!PlatformUtil.isNullOrEmpty(response.get("NextPageURL"))) {
        this.pager.setNextPage(getBaseUrl(true) + response.get("NextPageURL"));
      } 
    } else if (this.pagingEnabled && 
      PlatformUtil.toInt(response.get("size"), 0) == this.pageSize && !this.limitReached) {
      // A full page suggests more rows, so pageSize 200 and offset 200 request offset 400. With
      // maxRows 500, pageSize 200 and offset 300 the limit is already reached and no page is
      // requested.
      this.pager.setNextPage(PlatformUtil.intToString(this.pageSize + PlatformUtil.toInt(this.offset, 0)));
    } 
  }
  
  @Override
  public void prepareRequest() throws CommandException {
    // A stored next link replaces the built URL; otherwise the endpoint plus the query string is
    // used.
    if (this.useNextLink && !PlatformUtil.isNullOrEmpty(this.nextUrl)) {
      this.requestUrl = this.nextUrl;
    } else {
      this.requestUrl = this.endpoint + this.query.getQueryString();
    } 
    // The single-item repeat path is used only for timestamped queries, and only when it is
    // configured.
    if (!PlatformUtil.isNullOrEmpty(this.properties.get("repeatelementxpathsingle"))) {
      if (((CqlTableQuery)this.query).isTimestamped()) {
        this.repeatElementPath = this.properties.get("repeatelementxpathsingle");
      } else {
        this.repeatElementPath = this.properties.get("repeatelementxpath");
      } 
    } else {
      this.repeatElementPath = this.properties.get("repeatelementxpath");
    } 
    if (!PlatformUtil.isNullOrEmpty(this.properties.get("subrepeatelement")))
      this.subRepeatPath = this.repeatElementPath + this.properties.get("subrepeatelement"); 
    this.httpMethod = "get";
    // Maps the JSON fields that handleResponse reads: the next link, or limit, start and size for
    // offset paging.
    if (this.useNextLink) {
      ResponseMapping.add(this.properties, "NextPageURL", "/json/_links/next");
    } else {
      ResponseMapping.add(this.properties, "limit", "/json/limit");
      ResponseMapping.add(this.properties, "start", "/json/start");
      ResponseMapping.add(this.properties, "size", "/json/size");
    } 
  }
}
