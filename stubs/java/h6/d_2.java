// Stand-in for the HTTP call type under its short name.
package h6;

public interface d_2 {
}
