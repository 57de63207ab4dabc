package TorviRio;

/** A level of name resolution; scopes chain outwards through getParent(). */
public class Scope {
	private final Scope parent;

	public Scope(Scope parent) {
		this.parent = parent;
	}

	public Scope getParent() {
		return parent;
	}
}
