/*
 * Stand-in for the analytics service's share event (the user shared a picture).
 */
package com.c.a.a;

public class ad {
}
