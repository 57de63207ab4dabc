package TorviRio;

/** The settings one table's script and view row give. */
public class TableProperties extends Settings {
}
