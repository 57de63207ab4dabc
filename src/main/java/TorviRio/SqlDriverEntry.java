/*
 * A driver entry fixed to one driver class name, set in the constructor and also returned by
 * getDriverClass; createCopy makes a fresh instance.
 */
package TorviRio;

class SqlDriverEntry
  extends DriverEntry
{
  public SqlDriverEntry()
  {
    super.setDriverClass("cdata.jdbc.sql.SQLDriver");
  }
  
  @Override
  public String getDriverClass()
  {
    return "cdata.jdbc.sql.SQLDriver";
  }
  
  @Override
  protected DriverEntry createCopy()
  {
    return new SqlDriverEntry();
  }
}
