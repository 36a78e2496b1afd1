/*
 * Release holds one release as parsed from JSON and turns it into the models the screens use.
 * toViewModel builds a ReleaseViewModel: it picks image fallbacks, reduces each IdTitle list to
 * its titles, parses the date strings and defaults missing flags. toPresenterModel carries only
 * the id.
 */
package ru.zenriza.cinema.shared.model.entity

import android.net.Uri
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import ru.zenriza.cinema.shared.viewmodel.GenresViewModel
import ru.zenriza.cinema.shared.viewmodel.ReleasePresenterModel
import ru.zenriza.cinema.shared.viewmodel.ReleaseViewModel

@Keep
data class Release(

  val id: String,

  val title: String?,

  val qualifiers: List<String>,

  @SerializedName("all_qualifiers")
  val allQualifiers: List<String>,

  @SerializedName("age_rating")
  val ageRating: String?,

  val description: String?,

  @SerializedName("description_html")
  val descriptionHtml: String?,

  val year: String?,

  val poster: String?,

  val thumbnail: String?,

  val duration: Int?,

  val genres: List<IdTitle>?,

  val directors: List<IdTitle>?,

  val cast: List<IdTitle>?,

  val countries: List<IdTitle>?,

  val trailer: Trailer?,

  @SerializedName("russia_start_date")
  val russiaStartDate: String?,

  @SerializedName("cinema_start_date")
  val cinemaStartDate: String?,

  @SerializedName("repertoire_start_date")
  val repertoryStartDate: String?,

  @SerializedName("cinema_next_date")
  val cinemaNextDate: String?,

  val seances: List<ScheduleEntry>?,

  val screenshots: List<String>?,

  val rating: Rating,

  @SerializedName("has_vip")
  val hasVip: Boolean? = null,

  @SerializedName("has_imax")
  val hasImax: Boolean? = null

) {

  /**
   * These are the string values that can appear in qualifiers; their setters are private, so code
   * outside this object can only read them.
   */
  object QualifierKeys {

    @JvmStatic
    var premiereQualifier: String = "premiere"
      private set

    @JvmStatic
    var proCultureQualifier: String = "pro_culture"
      private set

    @JvmStatic
    var customQualifier: String = "custom"
      private set

    @JvmStatic
    var alternativeQualifier: String = "alternative"
      private set

    @JvmStatic
    var forKidsQualifier: String = "for_kids"
      private set

  }

  /**
   * The thumbnail and poster fall back on each other, so a thumbnail of null and a poster of
   * "a.jpg" give "a.jpg" for both. Genres become null when the list is null or empty; otherwise
   * they hold the first title plus the list of all titles. A date string that is not in ISO form
   * throws and stops the whole conversion. A null hasVip or hasImax becomes false.
   */
  fun toViewModel(): ReleaseViewModel =
      ReleaseViewModel(
          title = title,
          isPremiere = qualifiers.contains("premiere"),
          ageRating = ageRating,
          description = description,
          descriptionHtml = descriptionHtml,
          year = year,
          thumbnail = thumbnail?.tryParseUri() ?: poster?.tryParseUri(),
          poster = poster?.tryParseUri() ?: thumbnail?.tryParseUri(),
          duration = duration,
          genres = genres?.firstOrNull()?.let { GenresViewModel(it.title, genres.map { it.title }.toMutableList()) },
          directors = directors?.map { it.title },
          cast = cast?.map { it.title },
          countries = countries?.map { it.title },
          lowQualityVideo = trailer?.lowQuality,
          highQualityVideo = trailer?.highQuality,
          videoThumbnail = trailer?.thumbnail,
          russiaStartDate = russiaStartDate?.parseDate(DateTimeFormatter.ISO_DATE),
          cinemaStartDate = cinemaStartDate?.parseDate(DateTimeFormatter.ISO_DATE),
          repertoryStartDate = repertoryStartDate?.parseDate(DateTimeFormatter.ISO_DATE),
          cinemaNextDate = cinemaNextDate?.parseDate(DateTimeFormatter.ISO_DATE),
          screenshots = screenshots,
          rating = rating,
          hasVip = hasVip ?: false,
          hasImax = hasImax ?: false
      )

  fun toPresenterModel(): ReleasePresenterModel =
      ReleasePresenterModel(id)

  /**
   * LocalDate.parse throws DateTimeParseException when the text does not match the formatter.
   */
  private fun String.parseDate(formatter: DateTimeFormatter): LocalDate =
      LocalDate.parse(this, formatter)

  /**
   * The value is passed through Uri.parse and returned as that Uri's string form.
   */
  private fun String.tryParseUri(): String = Uri.parse(this).toString()
}
