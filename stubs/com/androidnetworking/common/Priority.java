// Stand-in for Fast Android Networking's request priority (not served); the stand-in ignores it.
package com.androidnetworking.common;

public enum Priority {
	LOW, MEDIUM, HIGH, IMMEDIATE
}
