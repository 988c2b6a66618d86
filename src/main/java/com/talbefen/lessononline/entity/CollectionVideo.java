package com.talbefen.lessononline.entity;

/**
 * The reply of the user's video lesson collections (Me/videoCollection): the same lesson list as {@link LessonVideo}.
 */
public class CollectionVideo extends LessonVideo {
}
