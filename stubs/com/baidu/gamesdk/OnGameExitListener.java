// Stand-in for the Baidu game SDK's exit callback, which can't be had here.
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
