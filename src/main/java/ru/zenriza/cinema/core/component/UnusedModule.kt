/*
 * Declares a class with no members, state or behaviour.
 */
package ru.zenriza.cinema.core.component

class UnusedModule
