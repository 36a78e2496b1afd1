/*
 * Base of the launch modes; Parcelable so it can travel in an intent extra.
 */
package ru.zenriza.cinema.photo.presentation

import android.os.Parcelable

abstract class PhotoMode : Parcelable
