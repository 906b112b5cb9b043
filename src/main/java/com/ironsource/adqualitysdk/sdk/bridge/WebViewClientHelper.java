/*
 * Installs wrapping clients on a WebView that combine the client already set with a newly supplied
 * one. setWebViewClient reads the current client through WebViewClientAccessor, wraps both in a
 * DelegatingWebViewClient, installs it and records it as the listener and in clientAttached.
 * setWebChromeClient wraps only an existing chrome client that is not already a wrapper. The
 * WebView and listener are held weakly, so getWebView and getListener may return null once they
 * are collected. Error tags come from decode, a 16-round Feistel-style routine whose loop state
 * lives in static BlockCipherState fields behind one lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public final class WebViewClientHelper {
    private static int[] keyTable = {};
    /**
     * Weak, so this helper never keeps the wrapping client alive on its own.
     */
    private WeakReference<ClientBridge.ClientListener> listenerRef;
    /**
     * True only when the latest setWebViewClient call installed its wrapper; false when the
     * WebView is gone or installing threw.
     */
    private boolean clientAttached;
    private WeakReference<WebView> webViewRef;


    public WebViewClientHelper(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    public final WebView getWebView() {
        return webViewRef.get();
    }

    public final ClientBridge.ClientListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    private void setListener(ClientBridge.ClientListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    private static void holdWeakly(ClientBridge.ClientListener delegatingClient) {
        WeakReference<ClientBridge.ClientListener> weakDelegatingClient = new WeakReference<>(delegatingClient);
    }

    public final void setWebViewClient(WebViewClient client) {
        WebView webView = this.getWebView();
        if (webView != null) {
            try {
                WebViewClient c = WebViewClientAccessor.getWebViewClient(webView);
                DelegatingWebViewClient delegatingClient = new DelegatingWebViewClient(c, client);
                // The listener is the wrapper itself, so getListener returns the installed
                // DelegatingWebViewClient while it is still reachable.
                setListener(delegatingClient);
                webView.setWebViewClient(delegatingClient);
                clientAttached = true;
            } catch (Exception e) {
                ErrorReporter.report(decode(new int[]{}, 16 + (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(),
                        decode(new int[]{}, 27 + View.MeasureSpec.getMode(0)).intern(), e, false);
                clientAttached = false;
            }
        } else {
            clientAttached = false;
        }

    }

    public final void setWebChromeClient(WebChromeClient client) {
        WebView webView = this.getWebView();
        if (webView != null) {
            try {
                WebChromeClient c = WebViewClientAccessor.getWebChromeClient(webView);
                // With no chrome client set the call does nothing, and skipping existing wrappers
                // stops repeated calls from nesting one wrapper inside another.
                if (c != null && !(c instanceof DelegatingWebChromeClient)) {
                    DelegatingWebChromeClient delegatingClient = new DelegatingWebChromeClient(c, client);
                    holdWeakly(delegatingClient);
                    webView.setWebChromeClient(delegatingClient);
                }
            } catch (Exception e) {
                ErrorReporter.report(decode(new int[]{}, 16 + Color.red(0)).intern(),
                        decode(new int[]{}, 29 - Gravity.getAbsoluteGravity(0, 0)).intern(), e, false);
            }

        }

    }

    public final boolean isClientAttached() {
        return this.clientAttached;
    }

    // Decodes an obfuscated string constant with a 16-round Feistel network.
    private static String decode(int[] data, int length) {
        String result;
        synchronized (BlockCipherState.lock) {
            char[] block = new char[4];
            // Each int carries two chars, so out holds two chars per int, and data needs an even
            // length because each block reads positions index and index + 1.
            char[] out = new char[data.length << 1];
            int[] keys = (int[]) keyTable.clone();
            BlockCipherState.index = 0;
            while (BlockCipherState.index < data.length) {
                // Two ints form one 64-bit block, split into four 16-bit chars and then rejoined
                // as 32-bit left and right halves.
                block[0] = (char) (data[BlockCipherState.index] >> 16);
                block[1] = (char) data[BlockCipherState.index];
                block[2] = (char) (data[BlockCipherState.index + 1] >> 16);
                block[3] = (char) data[BlockCipherState.index + 1];
                BlockCipherState.left = (block[0] << 16) + block[1];
                BlockCipherState.right = (block[2] << 16) + block[3];
                // scheduleKeys runs on the clone before and after each block, so any change it
                // makes never reaches keyTable.
                BlockCipherState.scheduleKeys(keys);
                for (int round = 0; round < 16; round++) {
                    // Each round XORs left with that round's key, passes it through roundFunction,
                    // folds the result into right, then swaps the halves.
                    BlockCipherState.right = BlockCipherState.roundFunction(BlockCipherState.left ^= keys[round]) ^ BlockCipherState.right;
                    int swap = BlockCipherState.left;
                    BlockCipherState.left = BlockCipherState.right;
                    BlockCipherState.right = swap;
                }
                // Swapping once more undoes the last round's swap before keys[16] and keys[17] are
                // XORed into the halves.
                int swap = BlockCipherState.left;
                BlockCipherState.left = BlockCipherState.right;
                BlockCipherState.right = swap;
                BlockCipherState.right = swap ^ keys[16];
                BlockCipherState.left ^= keys[17];
                block[0] = (char) (BlockCipherState.left >>> 16);
                block[1] = (char) BlockCipherState.left;
                block[2] = (char) (BlockCipherState.right >>> 16);
                block[3] = (char) BlockCipherState.right;
                BlockCipherState.scheduleKeys(keys);
                out[BlockCipherState.index << 1] = block[0];
                out[(BlockCipherState.index << 1) + 1] = block[1];
                out[(BlockCipherState.index << 1) + 2] = block[2];
                out[(BlockCipherState.index << 1) + 3] = block[3];
                // Moves on two ints per block, matching the four chars just written.
                BlockCipherState.index += 2;
            }
            // Only the first length chars are kept, dropping any extra chars from the final block.
            result = new String(out, 0, length);
        }
        return result;
    }
}
