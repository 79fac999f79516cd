package demo.sys.setting;

/**
 * Whether the JS game is ready to take calls: false until JS calls hw_jsbridge_clientready.
 */
public class CocosSetting {
    private boolean _gameReady;

    public void Init() {
        _gameReady = false;
    }

    public boolean getGameReady() {
        return _gameReady;
    }

    public void setGameReady(boolean gameReady) {
        _gameReady = gameReady;
    }

    /**
     * This resets to false so that a recreated activity waits for JS to report ready again.
     */
    public void onDestroy() {
        _gameReady = false;
    }
}
