package com.gd.platform.view;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Lets the scrolled login-channel strip come to rest on a channel button.
 */
public class GDChannelSnapHelper extends LinearSnapHelper {
}
