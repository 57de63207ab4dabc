package TorviRio;

/**
 * INTEGER element holding a version.
 */
class VersionField extends DerNode {
    public VersionField() {
        // 0x02 is the DER universal tag for INTEGER.
        tag = 0x02;
    }
}
