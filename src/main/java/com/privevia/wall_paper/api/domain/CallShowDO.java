package com.privevia.wall_paper.api.domain;

import java.io.Serializable;

/**
 * A call show video, known by its video URL.
 */
public class CallShowDO implements Serializable {

    public String url_video;
}
