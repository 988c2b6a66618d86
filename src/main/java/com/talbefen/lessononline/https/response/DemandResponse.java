package com.talbefen.lessononline.https.response;

public class DemandResponse {
}
