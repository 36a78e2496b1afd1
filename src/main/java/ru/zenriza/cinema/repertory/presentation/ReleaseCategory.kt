/*
 * Lists the release categories; each ReleaseGroupViewModel carries exactly one.
 */
package ru.zenriza.cinema.repertory.presentation

/**
 * Категории релизов.
 */
enum class ReleaseCategory {
	Premieres,
	ProCulture,
	Theatre,
	ForKids,
	Exclusive,
	Topical,
	Soon
}
