/*
 * Empty class with no members; it declares nothing to provide.
 */
package ru.zenriza.cinema.firebase.di

class FirebaseModule
