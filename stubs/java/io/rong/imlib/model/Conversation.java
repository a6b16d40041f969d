// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.model.Conversation): only used as a field type by the app.
package io.rong.imlib.model;

/**
 * Empty here, unlike IMLib's Conversation, which carries conversation data.
 */
public class Conversation {
}
