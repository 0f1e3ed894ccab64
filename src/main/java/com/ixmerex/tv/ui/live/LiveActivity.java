package com.ixmerex.tv.ui.live;

import dispatch.ScreenHost;

/** The live TV screen: channel groups, channels, player and guide. */
public final class LiveActivity extends ScreenHost {
}
