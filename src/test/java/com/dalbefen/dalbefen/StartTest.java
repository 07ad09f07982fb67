/*
 * Checks that a fresh start lands on Login, that an empty user name is refused, and that the demo
 * user opens a nine-tile main grid.
 */
package com.dalbefen.dalbefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsAtLoginAndSignsInToDemo() {
        LoginActivity login = next(launch(), LoginActivity.class);

        type(login, R.id.pass, "x");
        click(login, R.id.login);
        assertEquals("Kullanıcı Adı Girin!", toast());

        type(login, R.id.mail, "demo");
        click(login, R.id.login);
        MainActivity main = next(login, MainActivity.class);
        assertEquals(9, main.grid.getAdapter().getCount());
    }
}
