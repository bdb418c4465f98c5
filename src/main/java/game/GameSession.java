package game;

/**
 * The platform the game runs on: on a phone these calls drive the store's and the ad services'
 * screens.
 */
public interface GameSession {

	/** Called from create, while the game loads. */
	void setLoading(boolean loading, boolean visible);

	/** Called when the main menu shows. */
	void configure(boolean playing, boolean visible);

	/** Called when a game shows. */
	void updateState(boolean finished, boolean visible);

	/** Called once the win panel is in. */
	void onLevelComplete();

	/** The store page that the exit dialog's Rate opens. */
	String getRateUrl();
}
