<%@ page contentType="text/html" %>
<!DOCTYPE html>
<html>
<head><title>VAS Gateway</title></head>
<body>
<p>Signed in as ${sessionScope.user}</p>
<p><a href="dash.xhtml">Dashboard</a> | <a href="signout">Sign out</a></p>
</body>
</html>
