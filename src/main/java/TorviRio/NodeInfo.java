package TorviRio;

/**
 * HostInfo under another name: the same node id.
 */
public class NodeInfo extends HostInfo {
}
