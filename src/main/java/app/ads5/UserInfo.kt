/*
 * Holds a profile that a caller fills in after construction: e-mail, gender, maximum ad content
 * rating and birth year, each null until set. Equality and hash cover all four fields.
 */
package app.ads5

class UserInfo {

    @JvmField
    var email: String? = null

    @JvmField
    var gender: Gender? = null

    @JvmField
    var maximumAdContentRating: AudienceRating? = null

    @JvmField
    var yearOfBirth: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo) return false

        if (email != other.email) return false
        if (gender != other.gender) return false
        if (maximumAdContentRating != other.maximumAdContentRating) return false
        if (yearOfBirth != other.yearOfBirth) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a nullable value yields 0 for null, so these calls need no ?: 0 guard. A
        // fresh UserInfo hashes through four zeros to 0.
        var result = email.hashCode()
        result = 31 * result + gender.hashCode()
        result = 31 * result + maximumAdContentRating.hashCode()
        result = 31 * result + yearOfBirth.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserInfo(" +
                "email=$email, " +
                "gender=$gender, " +
                "maximumAdContentRating=$maximumAdContentRating, " +
                "yearOfBirth=$yearOfBirth" +
                ")"
    }
}
