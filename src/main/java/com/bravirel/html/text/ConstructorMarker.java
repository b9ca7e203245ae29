package com.bravirel.html.text;

/**
 * Tag type that selects the package-visible constructor of {@link StyledListener}.
 */
class ConstructorMarker {
}
