// Stand-in for a task builder type under its short name.
package u4;

public final class a_2 {
}
