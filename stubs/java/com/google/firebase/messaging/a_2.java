// Stand-in for the push messaging SDK's token store under its short name.
package com.google.firebase.messaging;

public final class a_2 {
}
