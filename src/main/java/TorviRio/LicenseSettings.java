package TorviRio;

/**
 * The settings of the installed licence. No licence is installed, so there are none.
 */
public class LicenseSettings {
}
