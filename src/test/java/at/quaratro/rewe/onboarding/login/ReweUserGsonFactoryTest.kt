/*
 * Round-trips each User state through ReweUserGsonFactory, writing with toJson and reading back as
 * the User base type, and checks what an unknown type tag reads as.
 */
package at.quaratro.rewe.onboarding.login

import at.quaratro.rewe.onboarding.login.ReweUserRepository.User
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * ReweUserRepository stores the user with gson.toJson(user) and reads it back as a User at the
 * next start, so every login state must survive that round trip.
 */
class ReweUserGsonFactoryTest {

    /**
     * The same instance writes and reads, so both directions of its type handling are covered.
     */
    private val gson = ReweUserGsonFactory()

    private fun roundTrip(user: User): User =
        gson.fromJson(gson.toJson(user), User::class.java)

    @Test
    fun `a logged-in user keeps token, membership, name and credentials`() {
        val user = User.LoggedIn.ReweUser(
            customerId = "c-1",
            authToken = "token-1",
            joeMembership = User.LoggedIn.ReweUser.JoeMembership(joeMember = true, joeCoins = 120),
            userName = "Anna Muster",
            credentials = User.LoggedIn.ReweUser.Credentials("anna@example.test", "secret"),
        )

        // The assertion passes only if equals matches, so every field written, including the
        // nested membership and credentials, must come back.
        assertEquals(user, roundTrip(user))
    }

    @Test
    fun `an anonymous user keeps its token and a logged-out user stays logged out`() {
        assertEquals(User.LoggedIn.Anonymous("anon-token"), roundTrip(User.LoggedIn.Anonymous("anon-token")))
        assertEquals(User.NotLoggedIn, roundTrip(User.NotLoggedIn))
    }

    @Test
    fun `an unknown type tag reads back as logged out`() {
        // A stored tag the factory doesn't know gives NotLoggedIn instead of an exception, so an
        // unreadable saved user counts as logged out.
        assertEquals(User.NotLoggedIn, gson.fromJson("""{"type":"Legacy"}""", User::class.java))
    }
}
