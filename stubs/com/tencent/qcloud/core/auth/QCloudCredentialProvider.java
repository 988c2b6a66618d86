// Stand-in for Tencent QCloud core (not served on Maven Central): the source of upload credentials handed to CosXmlService.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
