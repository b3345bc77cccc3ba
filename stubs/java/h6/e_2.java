// Stand-in for the HTTP callback under its short name: b gets a reply, c is called when none comes.
package h6;

import java.io.IOException;

public interface e_2 {
    void b(y_2 response) throws IOException;

    void c();
}
