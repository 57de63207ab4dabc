package TorviRio;

/**
 * A JDBC driver known by its class name.
 */
abstract class DriverEntry
{
  /**
   * Null until setDriverClass is called.
   */
  private String driverClass;

  public String getDriverClass()
  {
    return driverClass;
  }

  public void setDriverClass(String driverClass)
  {
    this.driverClass = driverClass;
  }

  /**
   * Each subclass supplies its own copy; nothing here copies driverClass.
   */
  protected abstract DriverEntry createCopy();
}
