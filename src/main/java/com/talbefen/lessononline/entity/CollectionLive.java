package com.talbefen.lessononline.entity;

/**
 * The reply of the user's live lesson collections (Me/livebCollection): the same lesson list as {@link LessonVideo}.
 */
public class CollectionLive extends LessonVideo {
}
