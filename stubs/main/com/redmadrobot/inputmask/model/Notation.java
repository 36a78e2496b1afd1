// Stand-in for input-mask-android 4.x (com.redmadrobot.inputmask), not served on Maven Central: only the members the app calls.
package com.redmadrobot.inputmask.model;

/** A custom slot character; the app passes none, so this stand-in knows no members. */
public class Notation {
}
