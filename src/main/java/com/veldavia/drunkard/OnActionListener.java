/*
 * A no-argument callback; Utils.delay runs one on the main thread.
 */
package com.veldavia.drunkard;

public interface OnActionListener
{
  void onAction();
}
