package br.com.welvitor.dispatch.ui.activity.signin

import br.com.welvitor.dispatch.appdata.AppState
import br.com.welvitor.dispatch.testing.AppTest
import org.junit.Assert.assertNotNull
import org.junit.Test

class SignInTest : AppTest() {
    @Test
    fun signsInAndOpensTheDashboard() {
        signIn()
        assertNotNull(AppState.getAccessToken())
        waitUntil("the user data") { AppState.getLoggedUser() != null }
    }
}
