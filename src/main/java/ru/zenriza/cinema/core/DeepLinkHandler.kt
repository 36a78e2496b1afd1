/*
 * Contract for checking a deep-link Uri and turning it into arguments.
 */
package ru.zenriza.cinema.core

import android.net.Uri
import android.os.Bundle

interface DeepLinkHandler {

    fun canHandle(uri: Uri): Boolean

    fun parseArguments(uri: Uri): Bundle?
}
