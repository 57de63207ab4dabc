package TorviRio;

/** The next page of an answer: a start offset, or with followLinks the URL the answer links to. */
public class LinkPager {
	private boolean followLinks;
	private String nextPage;

	public void setFollowLinks(boolean followLinks) {
		this.followLinks = followLinks;
	}

	public boolean isFollowLinks() {
		return followLinks;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	/** The next page once, then null until an answer sets another. */
	public String takeNextPage() {
		String next = nextPage;
		nextPage = null;
		return next;
	}
}
