package app.game2;
// Base class of the game-side loaders such as GameLoader.

public class BaseScreen {
}
