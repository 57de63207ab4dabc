package TorviRio;

/** A capability a connector declares in its FeatureRegistry. */
public interface SelectFeature {
}
