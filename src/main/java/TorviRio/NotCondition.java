package TorviRio;

public class NotCondition extends Condition {
	private final Condition inner;

	public NotCondition(Condition inner) {
		this.inner = inner;
	}

	public Condition getInner() {
		return inner;
	}
}
