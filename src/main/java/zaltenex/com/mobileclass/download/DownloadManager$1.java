package zaltenex.com.mobileclass.download;

/**
 * Declares no members.
 */
class DownloadManager$1
{
}
